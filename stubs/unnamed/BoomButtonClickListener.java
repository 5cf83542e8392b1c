/* Stand-in for the boom menu library's button click listener. */
package unnamed;

public interface BoomButtonClickListener {
    void onClick(int index);
}
