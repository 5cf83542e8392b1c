/* Stand-in: the base of the tree's typed request builder, whose library is not in the tree; nothing calls a member of it. */
package unnamed;

public abstract class BaseRequestBuilder<CHILD extends BaseRequestBuilder<CHILD, T>, T> {
}
