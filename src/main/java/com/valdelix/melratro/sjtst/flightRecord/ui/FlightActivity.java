/*
 * Full-screen screen that lists stored flight records and lets the user delete them one at a time.
 * onCreate creates the FlightDao and then loads all records once into a list. That same list
 * object is handed to the adapter. Tapping a row opens a one-item dialog. Choosing the item
 * deletes the record from the database, removes it from the shared list and refreshes the
 * ListView, so the screen and the database stay in step without a reload.
 */
package com.valdelix.melratro.sjtst.flightRecord.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.flightRecord.dao.FlightDao;
import com.valdelix.melratro.sjtst.flightRecord.model.FlightBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 飞行记录界面
 */
public class FlightActivity extends Activity {
    /**
     * Bound to the view with id back_tv; a tap finishes the activity.
     */
    private ImageView backIv;
    private ListView contentLv;

    /**
     * Shared with MyAdapter; any change here must be followed by notifyDataSetChanged.
     */
    private List<FlightBean> data;
    private MyAdapter myAdapter;

    private FlightDao flightDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the first layout already hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flight);
        // Must come before initView, which queries the dao.
        flightDao = new FlightDao(this);
        initView();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.back_tv);
        contentLv = findViewById(R.id.content_lv);
        data = flightDao.getAll();
        myAdapter = new MyAdapter(this, data);
        contentLv.setAdapter(myAdapter);
    }

    private void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FlightActivity.this);
                // The dialog has one item, so which is always 0 and is not checked.
                builder.setItems(new String[]{FlightActivity.this.getString(R.string.redord_delete)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Uses the position captured when the dialog opened.
                                FlightBean flightBean = data.get(position);
                                if (null != flightBean) {
                                    flightDao.delete(flightBean);
                                    // List.remove(Object) drops the first element equal to
                                    // flightBean, which here is the same object just fetched.
                                    data.remove(flightBean);
                                    // Without this call the ListView would still count the removed
                                    // row.
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                // Back or an outside tap closes the dialog with no change.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's data field, so removals there show up here.
         */
        private List<FlightBean> data;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<FlightBean> data) {
            this.data = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the item listener relies on position, not id.
            return 0;
        }

        /**
         * Shows the date on one line and hour:minute on a second line, in the default time zone; a
         * new formatter is built on each call.
         */
        private String dateTransition(long dateLong) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd\nHH:mm");
            return dateFormat.format(new Date(dateLong));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and looks up the four TextViews only for new rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent, the root layout params of item_flight are not applied.
                convertView = mInflater.inflate(R.layout.item_flight, null);
                holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
                holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
                holder.speedTv = (TextView) convertView.findViewById(R.id.speed_tv);
                holder.altitudeTv = (TextView) convertView.findViewById(R.id.altitude_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FlightBean flightBean = data.get(position);
            holder.dateTv.setText(dateTransition(flightBean.getDate()));
            // Units are appended as text; for example a distance of 120 shows as "120m" and a
            // speed of 3 as "3m/s".
            holder.distanceTv.setText(flightBean.getDistance() + "m");
            holder.speedTv.setText(flightBean.getSpeed() + "m/s");
            holder.altitudeTv.setText(flightBean.getAltitude() + "m");
            return convertView;
        }
    }

    /**
     * Caches one row's TextViews so getView skips findViewById on recycled rows.
     */
    private final class ViewHolder {
        private TextView distanceTv;
        private TextView speedTv;
        private TextView dateTv;
        private TextView altitudeTv;
    }
}
