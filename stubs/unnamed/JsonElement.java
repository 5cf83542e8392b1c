/* Stand-in for the repackaged JSON library's element type: a JSON value. */
package unnamed;

public abstract class JsonElement {
}
