/*
 * Provides static helpers that show an AlertDialog built from a custom layout with a title, a
 * message and positive and negative buttons, and that route clicks to a ButtonClickListeners
 * callback before or after dismissing. Three helpers inflate custom_dialog_view through data
 * binding and return the binding, so callers can still change the views after the dialog is
 * showing. showDialogCustomView instead takes any layout id, and that layout must contain views
 * with the ids title, message, positive and negative.
 */
package com.dravavia.assist.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.R;
import com.dravavia.assist.databinding.CustomDialogViewBinding;

public class CustomDialog {

    /**
     * The int arguments are string resource ids. Positive runs the callback and then dismisses;
     * negative dismisses first and then runs the callback.
     */
    public static CustomDialogViewBinding showDialog(Context context, int Title, int message, int positive, int negative, ButtonClickListeners onNoCLickListener){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomDialogViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.custom_dialog_view , null, false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(binding.getRoot());
        // show() builds and displays the dialog at once; the texts are set afterwards on the same
        // bound views, so they still appear.
        Dialog dialog = alertDialog.show();
        binding.title.setText(Title);
        binding.message.setText(message);
        binding.positive.setText(positive);
        binding.negative.setText(negative);
        binding.positive.setOnClickListener(view -> {
            onNoCLickListener.onPositive();
            dialog.dismiss();
        });
        binding.negative.setOnClickListener(view -> {
            dialog.dismiss();
            onNoCLickListener.onNegative();
        });
        return binding;
    }

    /**
     * Takes plain strings and leaves the button labels as the layout defines them.
     */
    public static CustomDialogViewBinding showDialog(Context context, String Title, String message, ButtonClickListeners buttonClickListeners){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomDialogViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.custom_dialog_view , null, false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(binding.getRoot());
        Dialog dialog = alertDialog.show();
        binding.title.setText(Title);
        binding.message.setText(message);
        binding.positive.setOnClickListener(view -> {
            buttonClickListeners.onPositive();
            dialog.dismiss();
        });
        binding.negative.setOnClickListener(view -> {
            dialog.dismiss();
            buttonClickListeners.onNegative();
        });
        return binding;
    }

    public static void showDialogCustomView(Context context, int layout, int title, int messageBody, ButtonClickListeners buttonClickListeners){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // With a layout id, the dialog inflates the view itself when it is created, so the
        // findViewById lookups below only work after show().
        alertDialog.setView(layout);
        Dialog dialog = alertDialog.create();
        // The transparent window background lets the custom layout's own shape and corners show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // If the layout lacks any of the four ids, the lookup returns null and the setText or
        // setOnClickListener call throws.
        TextView titleTxt = dialog.findViewById(R.id.title);
        TextView messageTxt = dialog.findViewById(R.id.message);
        titleTxt.setText(title);
        messageTxt.setText(messageBody);
        dialog.findViewById(R.id.positive).setOnClickListener(view -> {
            buttonClickListeners.onPositive();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.negative).setOnClickListener(view -> {
            // Unlike the other helpers, both buttons here run their callback before dismissing.
            buttonClickListeners.onNegative();
            dialog.dismiss();
        });
    }

    /**
     * Shows a single "close" button with no callback; the negative button is hidden.
     */
    public static CustomDialogViewBinding showApiErrorDialog(Context context, String Title, String message){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomDialogViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.custom_dialog_view , null, false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(binding.getRoot());
        Dialog dialog = alertDialog.show();
        binding.title.setText(Title);
        binding.message.setText(message);
        binding.positive.setText(context.getString(R.string.close));
        binding.positive.setOnClickListener(view -> {
            dialog.dismiss();
        });
        binding.negative.setVisibility(View.GONE);
        return binding;
    }

    /**
     * The shared callback for both buttons; the helpers call it without a null check, so callers
     * must pass one.
     */
    public interface ButtonClickListeners{
        void onPositive();
        void onNegative();
    }
}
