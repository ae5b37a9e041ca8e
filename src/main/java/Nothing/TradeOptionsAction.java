/*
 * Command that asks its world screen to build the trade options when run.
 */
package Nothing;

final class TradeOptionsAction implements Action {
    private WorldScreen owner;

    TradeOptionsAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildTradeOptions();
    }
}
