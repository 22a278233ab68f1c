/*
 * Holds direct references to the eleven views of the main layout under its LinearLayout root, so
 * callers reach the buttons, the battery image and the contact text without repeated lookups. Both
 * inflate overloads expand R.layout.main and pass the root to bind. bind resolves every view by ID
 * in a fixed order and builds the holder only once all of them are found. The fields are final and
 * set once, so one instance stays tied to one inflated view tree.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class MainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so a layout with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aboutButton;

  @NonNull
  public final Button alarmbutton;

  @NonNull
  public final Button alarmdetails;

  @NonNull
  public final Button alarmgroups;

  @NonNull
  public final ImageView batteryStatus;

  @NonNull
  public final Button btnTriggerTest;

  @NonNull
  public final Button contactPerson;

  @NonNull
  public final TextView contactPersonText;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final Button newButton;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private MainBinding(@NonNull LinearLayout rootView, @NonNull Button aboutButton,
      @NonNull Button alarmbutton, @NonNull Button alarmdetails, @NonNull Button alarmgroups,
      @NonNull ImageView batteryStatus, @NonNull Button btnTriggerTest,
      @NonNull Button contactPerson, @NonNull TextView contactPersonText,
      @NonNull Button continueButton, @NonNull Button exitButton, @NonNull Button newButton) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.alarmbutton = alarmbutton;
    this.alarmdetails = alarmdetails;
    this.alarmgroups = alarmgroups;
    this.batteryStatus = batteryStatus;
    this.btnTriggerTest = btnTriggerTest;
    this.contactPerson = contactPerson;
    this.contactPersonText = contactPersonText;
    this.continueButton = continueButton;
    this.exitButton = exitButton;
    this.newButton = newButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the view is then added by hand. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // id always holds the ID being checked, so a break leaves it naming the missing view. For
    // example, if alarmdetails is absent, the about_button and alarmbutton lookups succeed, the
    // break fires with id = R.id.alarmdetails, and the exception names that resource.
    missingId: {
      id = R.id.about_button;
      Button aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.alarmbutton;
      Button alarmbutton = ViewBindings.findChildViewById(rootView, id);
      if (alarmbutton == null) {
        break missingId;
      }

      id = R.id.alarmdetails;
      Button alarmdetails = ViewBindings.findChildViewById(rootView, id);
      if (alarmdetails == null) {
        break missingId;
      }

      id = R.id.alarmgroups;
      Button alarmgroups = ViewBindings.findChildViewById(rootView, id);
      if (alarmgroups == null) {
        break missingId;
      }

      id = R.id.battery_status;
      ImageView batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.btn_trigger_test;
      Button btnTriggerTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTriggerTest == null) {
        break missingId;
      }

      id = R.id.contact_person;
      Button contactPerson = ViewBindings.findChildViewById(rootView, id);
      if (contactPerson == null) {
        break missingId;
      }

      id = R.id.contact_person_text;
      TextView contactPersonText = ViewBindings.findChildViewById(rootView, id);
      if (contactPersonText == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.new_button;
      Button newButton = ViewBindings.findChildViewById(rootView, id);
      if (newButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new MainBinding((LinearLayout) rootView, aboutButton, alarmbutton, alarmdetails,
          alarmgroups, batteryStatus, btnTriggerTest, contactPerson, contactPersonText,
          continueButton, exitButton, newButton);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
