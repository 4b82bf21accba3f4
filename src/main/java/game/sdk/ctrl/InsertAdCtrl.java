/*
 * Plain RuleCtrl subtype; its rule and request count belong to each instance.
 */
package game.sdk.ctrl;

public class InsertAdCtrl extends RuleCtrl {
}
