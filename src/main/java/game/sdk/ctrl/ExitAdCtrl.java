/*
 * A RuleCtrl as it stands; its instances keep their own rule and count.
 */
package game.sdk.ctrl;

public class ExitAdCtrl extends RuleCtrl {
}
