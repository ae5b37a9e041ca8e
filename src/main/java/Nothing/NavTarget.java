package Nothing;

/**
 * Where a link leads (NavigateAction): a packet id to open, or else a web address, or else a
 * place on the map (x, y). An id of -1 means no id.
 */
final class NavTarget {
    int id = -1;
    String url;
    /**
     * The map place, used when there is neither an id nor a web address.
     */
    int x;
    int y;
}
