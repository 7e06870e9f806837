// Stand-in for com.appenguin.onboarding.ToolTip (appenguin onboarding, not served): the style of a
// tool tip. The app only styles one (util/UiExtensions.kt) and shows none, so nothing is drawn.
package com.appenguin.onboarding;

public class ToolTip {

    public enum AnimationType { FROM_MASTER_VIEW }

    private int color;
    private int textColor;
    private int verticalOffset;
    private int screenMargin;
    private boolean shadow;
    private AnimationType animationType;

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTip withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTip withVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
        return this;
    }

    public ToolTip withScreenMargin(int screenMargin) {
        this.screenMargin = screenMargin;
        return this;
    }

    public ToolTip withShadow() {
        this.shadow = true;
        return this;
    }

    public ToolTip withAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }
}
