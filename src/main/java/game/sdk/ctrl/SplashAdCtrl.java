/*
 * RuleCtrl with no changes; each object keeps its own request counter.
 */
package game.sdk.ctrl;

public class SplashAdCtrl extends RuleCtrl {
}
