package id.melvatro.wallpapers;

/**
 * Told when a list's footer row is clicked.
 */
public interface RvOnClickListener {
    void onItemClick();
}
