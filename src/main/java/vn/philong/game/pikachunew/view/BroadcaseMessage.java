/*
 * Shows the broadcast_message string resource as a toast through KaApp.
 */
package vn.philong.game.pikachunew.view;

import com.quareria.pikachu.KaApp;
import com.quareria.pikachu.R;

public class BroadcaseMessage {

    /**
     * Shows the game's broadcast message to the player.
     */
    public static void startMessage() {
        KaApp.showToast(R.string.broadcast_message);
    }
}
