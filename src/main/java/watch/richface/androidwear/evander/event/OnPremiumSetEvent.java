/*
 * Empty event type with no fields, so its type alone carries the signal.
 */
package watch.richface.androidwear.evander.event;

public class OnPremiumSetEvent {

    public OnPremiumSetEvent() {
    }
}
