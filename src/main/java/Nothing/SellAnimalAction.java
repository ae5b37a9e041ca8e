package Nothing;

/**
 * Confirms selling an animal after the server named its price (reply 72): request 73 with the
 * animal id; reply 73 removes it and sets the money.
 */
final class SellAnimalAction implements Action {
    private final byte animalId;

    SellAnimalAction(byte animalId) {
        this.animalId = animalId;
    }

    public final void run() {
        // FarmWorld.ownerId is read when the action runs, not when it is built.
        PacketSender.getInstance().sendSellAnimal(FarmWorld.ownerId, animalId);
    }
}
