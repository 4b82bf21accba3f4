/*
 * An unchanged RuleCtrl; its simple name appears in parse failure logs.
 */
package game.sdk.ctrl;

public class SplashShakeCtrl extends RuleCtrl {
}
