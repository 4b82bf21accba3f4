/*
 * Holds a show rule and a running request count under one lock; parse sets the rule, isReady
 * counts and decides, and toString writes what parse reads.
 */
package game.sdk.ctrl;

import game.sdk.log.Logger;

import java.util.Random;

import org.json.JSONObject;

/**
 * When an ad shows: from request number start on, every interval-th request, each with the given
 * chance in percent. With start 0 no ad shows. The remote config sets the rule as a JSON object,
 * the form that toString writes, e.g. {"start":2,"interval":1,"chance":100}.
 */
public class RuleCtrl {

    private static final Random random = new Random();

    private int start;
    private int interval;
    private int chance;
    /**
     * Never reset, not even by parse, so a new rule applies to the count so far.
     */
    private int requests;

    public RuleCtrl() {
    }

    public RuleCtrl(int start, int interval, int chance) {
        this.start = start;
        this.interval = interval;
        this.chance = chance;
    }

    /**
     * Counts one more request and tells whether it shows an ad.
     */
    public synchronized boolean isReady() {
        requests++;
        // With start 2 and interval 2, requests 1 to 5 give false, true, false, true, false; an
        // interval of 0 or less acts as 1.
        if (start <= 0 || requests < start || (requests - start) % Math.max(interval, 1) != 0) {
            return false;
        }
        // nextInt(100) is 0 to 99, so chance 100 always shows and 0 or below never does.
        return random.nextInt(100) < chance;
    }

    /**
     * Takes the rule from its JSON form; a value that can't be read leaves the rule as it is.
     */
    public synchronized void parse(String json) {
        try {
            JSONObject rule = new JSONObject(json);
            int newStart = rule.getInt("start");
            int newInterval = rule.getInt("interval");
            // chance is read last of the three, so a missing or non-integer field throws before
            // any value changes.
            chance = rule.getInt("chance");
            start = newStart;
            interval = newInterval;
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName() + " can't parse " + json);
        }
    }

    @Override
    public synchronized String toString() {
        return "{\"start\":" + start + ",\"interval\":" + interval + ",\"chance\":" + chance + "}";
    }
}
