/*
 * Declares no members; all of its behaviour comes from RuleCtrl.
 */
package game.sdk.ctrl;

public class SplashFinishCtrl extends RuleCtrl {
}
