package Nothing;

final class TradeOptionsAction implements Action {
    private Formatter owner;

    TradeOptionsAction(Formatter owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildCityOptions();
    }
}
