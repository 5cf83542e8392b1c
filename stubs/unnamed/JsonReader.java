/* Stand-in for the repackaged JSON library's reader: only its type is used. */
package unnamed;

public class JsonReader {
}
