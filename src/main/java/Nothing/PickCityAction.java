package Nothing;

/** Select on the city map's chosen city: travels there (WorldScreen.travelToPickedCity, request 50). */
final class PickCityAction implements Action {
    /**
     * Holds no state; the picked city is held by the WorldScreen singleton.
     */
    public final void run() {
        WorldScreen.getInstance().travelToPickedCity();
    }
}
