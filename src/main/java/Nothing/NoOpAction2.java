package Nothing;

final class NoOpAction2 implements Action {
     /**
      * Used where an Action is required but nothing should happen.
      */
     public final void run() {
       // Intentionally empty
     }
}
