/*
 * Action that calls navigate on the Router it was built with.
 */
package Nothing;

final class FollowRouteAction implements Action {

	private Router router;

	FollowRouteAction(Router router) {
		this.router = router;
	}

	public final void run() {
		router.navigate();
	}
}
