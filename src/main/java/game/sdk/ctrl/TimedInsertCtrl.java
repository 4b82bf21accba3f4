/*
 * Nothing beyond RuleCtrl; parse errors are logged under this class's name.
 */
package game.sdk.ctrl;

public class TimedInsertCtrl extends RuleCtrl {
}
