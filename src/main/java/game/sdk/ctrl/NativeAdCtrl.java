/*
 * Inherits all behaviour from RuleCtrl; it overrides and adds nothing.
 */
package game.sdk.ctrl;

public class NativeAdCtrl extends RuleCtrl {
}
