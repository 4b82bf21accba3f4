/*
 * Adds nothing to RuleCtrl; each instance counts its own requests separately.
 */
package game.sdk.ctrl;

public class BannerCtrl extends RuleCtrl {
}
