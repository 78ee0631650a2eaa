package harsh.trainer_card.client.widget;

import harsh.pbg_gym.gym.GymType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * Custom gym button widget
 * 
 * State Management:
 * - Normal (1): Default non-hovered state
 * - Highlighted (2): Hover/completed state (GYM badge obtained)
 * - Disabled (0): Unavailable state
 */
@Environment(EnvType.CLIENT)
public class GymButton extends class_4185 {
    /**
     * completed only changes which texture row getYImage picks; it does not affect whether the
     * button can be pressed.
     */
    private final GymType gymType;
    private boolean completed;
    
    /**
     * Starts as not completed; use the other constructor or setCompleted to show a badge that is
     * already obtained.
     */
    public GymButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, GymType gymType) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        this.gymType = gymType;
        this.completed = false;
    }
    
    public GymButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, GymType gymType, boolean completed) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        this.gymType = gymType;
        this.completed = completed;
    }
    
    public GymType getGymType() {
        return gymType;
    }
    
    public boolean isCompleted() {
        return completed;
    }
    
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
    
    /**
     * Gets the Y texture offset for the button's current state
     * Uses completed state from GYM badge system
     */
    protected int getYImage(boolean hovered) {
        // Order matters: a false field_22763 gives row 0 even for a completed gym, and completed
        // is checked before hover, so a completed button stays on row 2 whether hovered or not.
        if (!this.field_22763) {
            return 0; // Disabled state
        } else if (this.completed) {
            return 2; // Highlighted state when GYM badge is obtained
        } else if (hovered) {
            return 2; // Highlighted state when hovered
        } else {
            return 1; // Normal state
        }
    }
    
}
