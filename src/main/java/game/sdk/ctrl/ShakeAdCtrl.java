/*
 * Uses RuleCtrl's rule unchanged; parse and isReady work exactly as there.
 */
package game.sdk.ctrl;

public class ShakeAdCtrl extends RuleCtrl {
}
