/*
 * Holds a fixed lookup table, filled once when the class loads, that turns an action value into a
 * small integer.
 */
package garnevan.api.websocket;

import garnevan.api.websocket.request.SetRoomStatusRequest;

// Maps each SetRoomStatusRequest.Action ordinal to its switch case index.
public final class SetRoomStatusActionSwitchMap {
    public static final int[] actionOrdinals;
    
    static {
        // The array is sized by the action count, so any action other than ACCEPT or DECLINE keeps
        // the default value 0.
        actionOrdinals = new int[SetRoomStatusRequest.Action.values().length];
        SetRoomStatusActionSwitchMap.actionOrdinals[SetRoomStatusRequest.Action.ACCEPT.ordinal()] = 1;
        SetRoomStatusActionSwitchMap.actionOrdinals[SetRoomStatusRequest.Action.DECLINE.ordinal()] = 2;
    }
}
