/*
 * Turns Android layout resource IDs into the data-binding objects that wrap their inflated views,
 * and tag strings back into layout IDs. getDataBinder first maps a resource ID to a small internal
 * number through a sparse table, then switches on that number and checks the root view's tag
 * before building the matching binding class. getLayoutId does the reverse trip from a tag string
 * to a resource ID. convertBrIdToString turns bindable property numbers into names. The lookup
 * tables are static, so they are filled once per class load and shared by every instance.
 */
package com.dravavia.assist;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.databinding.AboutBindingImpl;
import com.dravavia.assist.databinding.ActivityAlarmGroupsBindingImpl;
import com.dravavia.assist.databinding.ActivityAlarmGroupsShowMembersBindingImpl;
import com.dravavia.assist.databinding.ActivityAlarmLogDetailBindingImpl;
import com.dravavia.assist.databinding.ActivityCallInfoBindingImpl;
import com.dravavia.assist.databinding.ActivityCloseAlarmOptionsBindingImpl;
import com.dravavia.assist.databinding.ActivityLoginBindingImpl;
import com.dravavia.assist.databinding.ActivityPreW9SelfTestBindingImpl;
import com.dravavia.assist.databinding.ActivitySystemSetupBindingImpl;
import com.dravavia.assist.databinding.ActivityW9SelfTestBindingImpl;
import com.dravavia.assist.databinding.AlarmButtonComponentViewBindingImpl;
import com.dravavia.assist.databinding.AlarmCameraItemBindingImpl;
import com.dravavia.assist.databinding.AlarmGroupMembersItemBindingImpl;
import com.dravavia.assist.databinding.AlarmListBindingImpl;
import com.dravavia.assist.databinding.AlarmListItemBindingImpl;
import com.dravavia.assist.databinding.AlarmdetailMainBindingImpl;
import com.dravavia.assist.databinding.AlarmdetailsListBindingImpl;
import com.dravavia.assist.databinding.AlarmitemBindingImpl;
import com.dravavia.assist.databinding.AlertboxRejectedBindingImpl;
import com.dravavia.assist.databinding.BottomsheetAlarmAcceptedByOtherBindingImpl;
import com.dravavia.assist.databinding.CallEndedBindingImpl;
import com.dravavia.assist.databinding.CustomDialogViewBindingImpl;
import com.dravavia.assist.databinding.FragmentAboutBindingImpl;
import com.dravavia.assist.databinding.FragmentAlarmGroupsBindingImpl;
import com.dravavia.assist.databinding.FragmentAlarmLogsBindingImpl;
import com.dravavia.assist.databinding.FragmentHomeBindingImpl;
import com.dravavia.assist.databinding.FragmentW9PreSelfTestBindingImpl;
import com.dravavia.assist.databinding.GroupItemHeaderBindingImpl;
import com.dravavia.assist.databinding.GroupItemNewBindingImpl;
import com.dravavia.assist.databinding.GroupItemNewKeepBindingImpl;
import com.dravavia.assist.databinding.LoaderBindingImpl;
import com.dravavia.assist.databinding.MainCustomMenuBindingImpl;
import com.dravavia.assist.databinding.NewAlarmCameraBindingImpl;
import com.dravavia.assist.databinding.NewAlarmDetailBindingImpl;
import com.dravavia.assist.databinding.PinBindingImpl;
import com.dravavia.assist.databinding.WarningDisconnectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the 36 layouts of this module, with one internal number, one table entry in each
 * direction and one switch case per layout; adding a layout means touching all four places
 * consistently or lookups will silently return 0 or null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 to 36 with no gaps; 0 is reserved because SparseIntArray.get
   * returns 0 for a key it does not hold, so a layout numbered 0 could not be told apart from an
   * unknown one.
   */
  private static final int LAYOUT_ABOUT = 1;

  private static final int LAYOUT_ACTIVITYALARMGROUPS = 2;

  private static final int LAYOUT_ACTIVITYALARMGROUPSSHOWMEMBERS = 3;

  private static final int LAYOUT_ACTIVITYALARMLOGDETAIL = 4;

  private static final int LAYOUT_ACTIVITYCALLINFO = 5;

  private static final int LAYOUT_ACTIVITYCLOSEALARMOPTIONS = 6;

  private static final int LAYOUT_ACTIVITYLOGIN = 7;

  private static final int LAYOUT_ACTIVITYPREW9SELFTEST = 8;

  private static final int LAYOUT_ACTIVITYSYSTEMSETUP = 9;

  private static final int LAYOUT_ACTIVITYW9SELFTEST = 10;

  private static final int LAYOUT_ALARMBUTTONCOMPONENTVIEW = 11;

  private static final int LAYOUT_ALARMCAMERAITEM = 12;

  private static final int LAYOUT_ALARMGROUPMEMBERSITEM = 13;

  private static final int LAYOUT_ALARMLIST = 14;

  private static final int LAYOUT_ALARMLISTITEM = 15;

  private static final int LAYOUT_ALARMDETAILMAIN = 16;

  private static final int LAYOUT_ALARMDETAILSLIST = 17;

  private static final int LAYOUT_ALARMITEM = 18;

  private static final int LAYOUT_ALERTBOXREJECTED = 19;

  private static final int LAYOUT_BOTTOMSHEETALARMACCEPTEDBYOTHER = 20;

  private static final int LAYOUT_CALLENDED = 21;

  private static final int LAYOUT_CUSTOMDIALOGVIEW = 22;

  private static final int LAYOUT_FRAGMENTABOUT = 23;

  private static final int LAYOUT_FRAGMENTALARMGROUPS = 24;

  private static final int LAYOUT_FRAGMENTALARMLOGS = 25;

  private static final int LAYOUT_FRAGMENTHOME = 26;

  private static final int LAYOUT_FRAGMENTW9PRESELFTEST = 27;

  private static final int LAYOUT_GROUPITEMHEADER = 28;

  private static final int LAYOUT_GROUPITEMNEW = 29;

  private static final int LAYOUT_GROUPITEMNEWKEEP = 30;

  private static final int LAYOUT_LOADER = 31;

  private static final int LAYOUT_MAINCUSTOMMENU = 32;

  private static final int LAYOUT_NEWALARMCAMERA = 33;

  private static final int LAYOUT_NEWALARMDETAIL = 34;

  private static final int LAYOUT_PIN = 35;

  private static final int LAYOUT_WARNINGDISCONNECT = 36;

  /**
   * Keyed by R.layout resource ID, valued by the internal LAYOUT_ constants; the initial capacity
   * of 36 matches the number of put calls below, so the array should not need to grow while it is
   * filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Runs once when the class is initialised, before any getDataBinder call can read the table,
    // so lookups never see a partly filled array from this class's own methods.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about, LAYOUT_ABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alarm_groups, LAYOUT_ACTIVITYALARMGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alarm_groups_show_members, LAYOUT_ACTIVITYALARMGROUPSSHOWMEMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alarm_log_detail, LAYOUT_ACTIVITYALARMLOGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_info, LAYOUT_ACTIVITYCALLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_close_alarm_options, LAYOUT_ACTIVITYCLOSEALARMOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pre_w9_self_test, LAYOUT_ACTIVITYPREW9SELFTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_system_setup, LAYOUT_ACTIVITYSYSTEMSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_w9_self_test, LAYOUT_ACTIVITYW9SELFTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_button_component_view, LAYOUT_ALARMBUTTONCOMPONENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_camera_item, LAYOUT_ALARMCAMERAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_group_members_item, LAYOUT_ALARMGROUPMEMBERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_list, LAYOUT_ALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_list_item, LAYOUT_ALARMLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarmdetail_main, LAYOUT_ALARMDETAILMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarmdetails_list, LAYOUT_ALARMDETAILSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarmitem, LAYOUT_ALARMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alertbox_rejected, LAYOUT_ALERTBOXREJECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_alarm_accepted_by_other, LAYOUT_BOTTOMSHEETALARMACCEPTEDBYOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_ended, LAYOUT_CALLENDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_dialog_view, LAYOUT_CUSTOMDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alarm_groups, LAYOUT_FRAGMENTALARMGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alarm_logs, LAYOUT_FRAGMENTALARMLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w9_pre_self_test, LAYOUT_FRAGMENTW9PRESELFTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_item_header, LAYOUT_GROUPITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_item_new, LAYOUT_GROUPITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_item_new_keep, LAYOUT_GROUPITEMNEWKEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loader, LAYOUT_LOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_custom_menu, LAYOUT_MAINCUSTOMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_alarm_camera, LAYOUT_NEWALARMCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_alarm_detail, LAYOUT_NEWALARMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin, LAYOUT_PIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warning_disconnect, LAYOUT_WARNINGDISCONNECT);
  }

  /**
   * Returns a new binding for a single root view, or null when layoutId is not one of this
   * mapper's layouts; throws when the layout is known but the view's tag is missing or names a
   * different layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource IDs come back as 0 here, for example any layout not listed in the static
    // block above.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive internal number means the layout belongs to this mapper; for anything else
    // the switch is skipped and the method falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag carries the layout name and configuration suffix, and is the only thing checked to
      // confirm that the view really came from the layout whose ID was passed in.
      final Object tag = view.getTag();
      // A known layout whose view has no tag is treated as a hard error rather than returning
      // null, so callers learn about the mismatch at once instead of getting a missing binding
      // later.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below follows one pattern: compare the tag with "layout/<layout name>_0", build
      // the binding on a match, otherwise throw; the switch has no default branch, but every value
      // 1 to 36 held in the lookup has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUT: {
          // Calling equals on the literal keeps the comparison null-safe and also rejects
          // non-String tags, since a String never equals another type; for instance a tag of
          // Integer 5 would reach the throw.
          if ("layout/about_0".equals(tag)) {
            // Each binding is constructed with the same component and view that were passed in, so
            // any binding adapters supplied through the component apply to this instance.
            return new AboutBindingImpl(component, view);
          }
          // The message echoes the received tag, so a view inflated from a different layout, or a
          // tag with a different suffix such as "layout/about_1", is easy to identify in the stack
          // trace.
          throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALARMGROUPS: {
          // A tag such as "layout/activity_login_0" would fail here and throw below even though it
          // is a valid tag for another case; the check ties each resource ID to exactly one tag
          // string.
          if ("layout/activity_alarm_groups_0".equals(tag)) {
            return new ActivityAlarmGroupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alarm_groups is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALARMGROUPSSHOWMEMBERS: {
          if ("layout/activity_alarm_groups_show_members_0".equals(tag)) {
            return new ActivityAlarmGroupsShowMembersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alarm_groups_show_members is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALARMLOGDETAIL: {
          if ("layout/activity_alarm_log_detail_0".equals(tag)) {
            return new ActivityAlarmLogDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alarm_log_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLINFO: {
          if ("layout/activity_call_info_0".equals(tag)) {
            return new ActivityCallInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOSEALARMOPTIONS: {
          if ("layout/activity_close_alarm_options_0".equals(tag)) {
            return new ActivityCloseAlarmOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_close_alarm_options is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREW9SELFTEST: {
          if ("layout/activity_pre_w9_self_test_0".equals(tag)) {
            return new ActivityPreW9SelfTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pre_w9_self_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYSTEMSETUP: {
          if ("layout/activity_system_setup_0".equals(tag)) {
            return new ActivitySystemSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYW9SELFTEST: {
          if ("layout/activity_w9_self_test_0".equals(tag)) {
            return new ActivityW9SelfTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_w9_self_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMBUTTONCOMPONENTVIEW: {
          if ("layout/alarm_button_component_view_0".equals(tag)) {
            return new AlarmButtonComponentViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_button_component_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMCAMERAITEM: {
          if ("layout/alarm_camera_item_0".equals(tag)) {
            return new AlarmCameraItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_camera_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMGROUPMEMBERSITEM: {
          if ("layout/alarm_group_members_item_0".equals(tag)) {
            return new AlarmGroupMembersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_group_members_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMLIST: {
          // Note the near-identical names alarm_list, alarm_list_item, alarmdetails_list and
          // alarmitem; each has its own internal number and tag, so edits must keep the right
          // pairing.
          if ("layout/alarm_list_0".equals(tag)) {
            return new AlarmListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMLISTITEM: {
          if ("layout/alarm_list_item_0".equals(tag)) {
            return new AlarmListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMDETAILMAIN: {
          if ("layout/alarmdetail_main_0".equals(tag)) {
            return new AlarmdetailMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarmdetail_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMDETAILSLIST: {
          if ("layout/alarmdetails_list_0".equals(tag)) {
            return new AlarmdetailsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarmdetails_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMITEM: {
          // The tag string here must stay identical to the key used for the same layout in
          // InnerLayoutIdLookup, or getLayoutId and this method would disagree about which layout
          // a view belongs to.
          if ("layout/alarmitem_0".equals(tag)) {
            return new AlarmitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarmitem is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTBOXREJECTED: {
          if ("layout/alertbox_rejected_0".equals(tag)) {
            return new AlertboxRejectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alertbox_rejected is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETALARMACCEPTEDBYOTHER: {
          if ("layout/bottomsheet_alarm_accepted_by_other_0".equals(tag)) {
            return new BottomsheetAlarmAcceptedByOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_alarm_accepted_by_other is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLENDED: {
          if ("layout/call_ended_0".equals(tag)) {
            return new CallEndedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_ended is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMDIALOGVIEW: {
          if ("layout/custom_dialog_view_0".equals(tag)) {
            return new CustomDialogViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_dialog_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALARMGROUPS: {
          if ("layout/fragment_alarm_groups_0".equals(tag)) {
            return new FragmentAlarmGroupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_groups is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALARMLOGS: {
          if ("layout/fragment_alarm_logs_0".equals(tag)) {
            return new FragmentAlarmLogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTW9PRESELFTEST: {
          if ("layout/fragment_w9_pre_self_test_0".equals(tag)) {
            return new FragmentW9PreSelfTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w9_pre_self_test is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPITEMHEADER: {
          if ("layout/group_item_header_0".equals(tag)) {
            return new GroupItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPITEMNEW: {
          if ("layout/group_item_new_0".equals(tag)) {
            // group_item_new and group_item_new_keep share a prefix but are separate layouts;
            // equals needs the full tag, so one never matches the other's case.
            return new GroupItemNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPITEMNEWKEEP: {
          if ("layout/group_item_new_keep_0".equals(tag)) {
            return new GroupItemNewKeepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_item_new_keep is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADER: {
          if ("layout/loader_0".equals(tag)) {
            return new LoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loader is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINCUSTOMMENU: {
          if ("layout/main_custom_menu_0".equals(tag)) {
            return new MainCustomMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_custom_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWALARMCAMERA: {
          if ("layout/new_alarm_camera_0".equals(tag)) {
            return new NewAlarmCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_alarm_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWALARMDETAIL: {
          if ("layout/new_alarm_detail_0".equals(tag)) {
            return new NewAlarmDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_alarm_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PIN: {
          if ("layout/pin_0".equals(tag)) {
            return new PinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin is invalid. Received: " + tag);
        }
        case  LAYOUT_WARNINGDISCONNECT: {
          if ("layout/warning_disconnect_0".equals(tag)) {
            // Last case; internal number 36 is the highest value stored in the lookup, so every
            // non-zero result of the lookup reaches one of these cases.
            return new WarningDisconnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warning_disconnect is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts this mapper does not know, since every known layout either returns
    // a binding or throws above.
    return null;
  }

  /**
   * Overload for a layout inflated as several sibling root views; here it checks the first view's
   * tag for known layouts and otherwise returns null in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-ID to internal-number step as the single-view overload, with 0 again meaning
    // the layout is not listed here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      // As in the single-view path, a known layout with an untagged first view raises an exception
      // instead of quietly returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both a known layout with a tagged first view and an unknown layout end here, so callers
    // receive null from this overload for every input that does not throw.
    return null;
  }

  /**
   * Reverse lookup from a view tag to its R.layout resource ID, returning 0 when the tag is null
   * or not one of the 36 registered tags.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check runs before touching the map, so a null tag costs nothing and never triggers
    // the loading of the nested lookup class.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and runs its static block; for example
    // "layout/pin_0" yields R.layout.pin, while "layout/pin_1" is absent and gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before auto-unboxing, because unboxing a null Integer would throw a
    // NullPointerException; 0 is used as the not-found value, matching the lookup default in
    // getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a bindable property number to its name, for instance 1 to "alarm" and 19 to
   * "w9CheckComplete"; any number outside 0 to 19 yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed straight back to the
    // caller without a default.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers that the data-binding runtime should also consult, so layouts and
   * properties not listed here can be resolved elsewhere.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the androidx data-binding library is created fresh on each
    // call; no instance is cached in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for property names kept in a nested class, so its table is filled only when
   * convertBrIdToString first reads it, following Java's rule that a class initialises on first
   * use of its static field.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 20 equals the number of entries, keys 0 through 19 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // Key 0 is the "_all" entry; the remaining names are listed in alphabetical order with
      // consecutive numbers.
      sKeys.put(0, "_all");
      sKeys.put(1, "alarm");
      sKeys.put(2, "apiCheckComplete");
      sKeys.put(3, "batteryCheckComplete");
      sKeys.put(4, "batteryLevelLow");
      sKeys.put(5, "batteryLevelOk");
      sKeys.put(6, "buttonEnabled");
      sKeys.put(7, "hasLocation");
      sKeys.put(8, "hasPhone");
      sKeys.put(9, "isByPhone");
      sKeys.put(10, "isChecked");
      sKeys.put(11, "isHighPriorityAlarm");
      sKeys.put(12, "isMember");
      sKeys.put(13, "noActiveAlarm");
      sKeys.put(14, "noData");
      sKeys.put(15, "testFailed");
      sKeys.put(16, "testIsRunning");
      sKeys.put(17, "testSuccess");
      sKeys.put(18, "testsComplete");
      sKeys.put(19, "w9CheckComplete");
    }
  }

  /**
   * Holder for the tag-to-layout map, loaded only when getLayoutId first reaches it with a
   * non-null tag, so apps that never call getLayoutId do not build this map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap is used because the keys are strings rather than ints; capacity 36 is the starting
     * size for its 36 entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Every key follows the form "layout/<layout name>_0" and must match, character for
      // character, the tag string tested in the getDataBinder switch for the same resource ID.
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/activity_alarm_groups_0", R.layout.activity_alarm_groups);
      sKeys.put("layout/activity_alarm_groups_show_members_0", R.layout.activity_alarm_groups_show_members);
      sKeys.put("layout/activity_alarm_log_detail_0", R.layout.activity_alarm_log_detail);
      sKeys.put("layout/activity_call_info_0", R.layout.activity_call_info);
      sKeys.put("layout/activity_close_alarm_options_0", R.layout.activity_close_alarm_options);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_pre_w9_self_test_0", R.layout.activity_pre_w9_self_test);
      sKeys.put("layout/activity_system_setup_0", R.layout.activity_system_setup);
      sKeys.put("layout/activity_w9_self_test_0", R.layout.activity_w9_self_test);
      sKeys.put("layout/alarm_button_component_view_0", R.layout.alarm_button_component_view);
      sKeys.put("layout/alarm_camera_item_0", R.layout.alarm_camera_item);
      sKeys.put("layout/alarm_group_members_item_0", R.layout.alarm_group_members_item);
      sKeys.put("layout/alarm_list_0", R.layout.alarm_list);
      sKeys.put("layout/alarm_list_item_0", R.layout.alarm_list_item);
      sKeys.put("layout/alarmdetail_main_0", R.layout.alarmdetail_main);
      sKeys.put("layout/alarmdetails_list_0", R.layout.alarmdetails_list);
      sKeys.put("layout/alarmitem_0", R.layout.alarmitem);
      sKeys.put("layout/alertbox_rejected_0", R.layout.alertbox_rejected);
      sKeys.put("layout/bottomsheet_alarm_accepted_by_other_0", R.layout.bottomsheet_alarm_accepted_by_other);
      sKeys.put("layout/call_ended_0", R.layout.call_ended);
      sKeys.put("layout/custom_dialog_view_0", R.layout.custom_dialog_view);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_alarm_groups_0", R.layout.fragment_alarm_groups);
      sKeys.put("layout/fragment_alarm_logs_0", R.layout.fragment_alarm_logs);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_w9_pre_self_test_0", R.layout.fragment_w9_pre_self_test);
      sKeys.put("layout/group_item_header_0", R.layout.group_item_header);
      sKeys.put("layout/group_item_new_0", R.layout.group_item_new);
      sKeys.put("layout/group_item_new_keep_0", R.layout.group_item_new_keep);
      sKeys.put("layout/loader_0", R.layout.loader);
      sKeys.put("layout/main_custom_menu_0", R.layout.main_custom_menu);
      sKeys.put("layout/new_alarm_camera_0", R.layout.new_alarm_camera);
      sKeys.put("layout/new_alarm_detail_0", R.layout.new_alarm_detail);
      sKeys.put("layout/pin_0", R.layout.pin);
      // Final entry; the map holds the same 36 layouts as INTERNAL_LAYOUT_ID_LOOKUP, so a tag
      // accepted by getDataBinder resolves here to the resource ID that produced it.
      sKeys.put("layout/warning_disconnect_0", R.layout.warning_disconnect);
    }
  }
}
