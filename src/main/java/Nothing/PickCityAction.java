package Nothing;

/** Select on the city map's chosen city: travels there (Formatter.setupMap, request 50). */
final class PickCityAction implements Action {
    public final void run() {
        Formatter.getInstance().setupMap();
    }
}
