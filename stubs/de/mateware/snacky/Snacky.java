// Stand-in for the Snacky library (no registry serves it): builds a material Snackbar at the bottom
// of an activity with the text, colours, icon, text size and duration that the builder was given.
package de.mateware.snacky;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public class Snacky {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private int text;
        private Integer backgroundColor;
        private Integer textColor;
        private int icon;
        private float textSize;
        private int duration = Snackbar.LENGTH_SHORT;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(int text) {
            this.text = text;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** A length in milliseconds, or one of Snackbar's LENGTH_ values. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /** The snackbar for a success message, not yet shown. */
        public Snackbar success() {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            if (backgroundColor != null) {
                snackbar.setBackgroundTint(backgroundColor);
            }
            if (textColor != null) {
                snackbar.setTextColor(textColor);
            }
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (icon != 0) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
                textView.setCompoundDrawablePadding(textView.getPaddingStart());
            }
            return snackbar;
        }
    }
}
