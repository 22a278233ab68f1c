/*
 * Shows one alarm passed in as a parcelable extra. If the alarm carries camera text, it splits
 * that text into caption/URL pairs, lists them in a RecyclerView and loads the first URL into a
 * JavaScript-enabled WebView. onCreate does all the parsing and setup once, and the parsed list is
 * shared by the adapter and the WebView. Every resume gives a short vibration, and onDestroy
 * blanks and destroys the WebView.
 */
package com.dravavia.assist.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.LogService;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.AlarmCameraItemBinding;
import com.dravavia.assist.databinding.NewAlarmCameraBinding;

import java.util.ArrayList;
import java.util.List;

public class AlarmHistoryTab extends BaseActivity {

    private NewAlarmCameraBinding binding;
    private Alarm_Message amsg;
    private ArrayList<URL_Record> url_records;
    private Vibrator pVibrator;

    /**
     * One caption/URL pair from the camera text. Index is its position in parse order, starting at
     * 0, and it is what the list row shows as its name.
     */
    private class URL_Record {
        public int Index = 0;
        public String Caption = "";
        public String URL;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Settings for activity
        binding = DataBindingUtil.setContentView(this, R.layout.new_alarm_camera);

        setupAlarmButtonComponent(AlarmHistoryTab.this,binding.alarmButtonComponentView);

        //User clicks back
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // "NewAlarm" must hold an Alarm_Message; its Name is the title until a camera caption
        // replaces it below.
        amsg = extras.getParcelable("NewAlarm");

        binding.title.setText(amsg.Name);

        // Parse URL for camera images if there are any
        if (!amsg.CameraInfo.equals("")) {
            //We add "$" to string end to able to parse it (we use $ as delimiter)
            amsg.CameraInfo += "$";
            try {
                //Count how many records to create an array of that size
                Integer numrecords = 0;
                if (!amsg.CameraInfo.equals("")) {
                    Integer start_pos = 0;
                    do {
                        Integer a = amsg.CameraInfo.indexOf("$", start_pos);
                        if (a == -1)
                            break;
                        Integer b = amsg.CameraInfo.indexOf("$", a + 1);
                        if (b == -1)
                            break;
                        start_pos = b + 1;
                        numrecords++;
                    } while (start_pos < amsg.CameraInfo.length());
                }
                url_records = new ArrayList<URL_Record>(numrecords);
                Integer current_urlindex = 0;
                Integer start_pos = 0;
                while (current_urlindex < numrecords) {
                    Integer a = amsg.CameraInfo.indexOf("$", start_pos);
                    if (a == -1)
                        break;
                    String Caption = amsg.CameraInfo.substring(start_pos, a);
                    // Adding the piece length plus one skips the delimiter, so start_pos lands on
                    // the first character of the next field.
                    start_pos = start_pos + Caption.length() + 1;
                    Integer b = amsg.CameraInfo.indexOf("$", start_pos);
                    if (b == -1)
                        break;
                    String URL = amsg.CameraInfo.substring(start_pos, b);
                    start_pos = start_pos + URL.length() + 1;
                    URL_Record r = new URL_Record();
                    r.Index = current_urlindex;
                    r.Caption = Caption;
                    r.URL = URL;
                    url_records.add(r);
                    current_urlindex++;
                }
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // The adapter holds the same url_records list, not a copy.
                CameraAdapter adapter = new CameraAdapter(url_records);
                binding.recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                // A parse or setup exception is logged rather than thrown, so the alarm screen
                // still opens.
                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing URL information in Alarm History Tab: " + e.getMessage());
            }


            // WebChromeClient together with JavaScript lets camera pages that rely on scripts
            // render in the view.
            binding.webViewCamera.setWebChromeClient(new WebChromeClient());
            binding.webViewCamera.getSettings().setJavaScriptEnabled(true);
            final Activity activity = this;
            binding.webViewCamera.setWebViewClient(new WebViewClient() {
                // On a load failure the error text appears as a long toast, and the view switches
                // to a blank page instead of the error page.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(activity,description,Toast.LENGTH_LONG).show();
                    binding.webViewCamera.loadUrl("about:blank");
                }

                public void onLoadResource (WebView view, String url){
                    }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }
            });
            // Only the first record is loaded automatically, and the title then changes to that
            // record's caption.
            if (url_records.size() > 0) {
                binding.webViewCamera.loadUrl(url_records.get(0).URL);
                binding.title.setText(url_records.get(0).Caption);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so each return to this
        // screen gives a 40 ms vibration.
        pVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pVibrator.vibrate(40);
    }

    //User presses back button
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading a blank page before destroy stops the camera page; after destroy the WebView
        // must not be used again.
        if (binding.webViewCamera != null) {
            binding.webViewCamera.loadUrl("about:blank");
            binding.webViewCamera.destroy();
        }
    }

    /**
     * Only reads the list it is given, so later changes to url_records show up only after the
     * adapter is notified.
     */
    private static class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.ViewHolder> {

        private List<URL_Record> items;
        private Context context;

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private AlarmCameraItemBinding binding;

            ViewHolder(AlarmCameraItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

        }

        public CameraAdapter(List<URL_Record> items) {

            this.items = items;

        }

        @Override
        public CameraAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            context = parent.getContext();

            // attachToParent is false because RecyclerView adds the row view itself.
            AlarmCameraItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.alarm_camera_item,
                    parent,
                    false
            );

            return new CameraAdapter.ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(final CameraAdapter.ViewHolder holder, final int position) {

            final URL_Record record = items.get(position);

            // The row name shows the zero-based index, for example "0" for the first camera.
            holder.binding.name.setText(String.valueOf(record.Index));

            holder.binding.details.setText(record.Caption);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

}
