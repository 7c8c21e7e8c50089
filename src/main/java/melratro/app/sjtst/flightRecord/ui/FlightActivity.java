/*
 * Shows the stored flight records in a full-screen list and lets the user delete one through a
 * dialog with a single option. onCreate creates the FlightDao before initView, because initView
 * loads every record through it. initListener runs after initView because it attaches listeners to
 * the views found there. A delete removes the record from the database and from the list the
 * adapter reads, then refreshes the adapter, so the row disappears without a second query.
 */
package melratro.app.sjtst.flightRecord.ui;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melratro.app.sjtst.R;
import melratro.app.sjtst.flightRecord.dao.FlightDao;
import melratro.app.sjtst.flightRecord.model.FlightBean;

public class FlightActivity extends Activity {

    private ImageView backIv;
    private ListView contentLv;

    private MyAdapter myAdapter;
    /**
     * This is the same list object passed to MyAdapter, so removing an item here changes what the
     * adapter shows after notifyDataSetChanged.
     */
    private List<FlightBean> data;

    private FlightDao flightDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is drawn without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flight);
        flightDao = new FlightDao(this);
        initView();
        initListener();
    }


    private void initView() {
        backIv = (ImageView) findViewById(R.id.back_tv);
        contentLv = (ListView) findViewById(R.id.content_lv);
        data = flightDao.getAll();
        myAdapter = new MyAdapter(this, data);
        contentLv.setAdapter(myAdapter);
    }

    private void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightActivity.this.finish();
            }
        });

        // The row position is passed into the dialog listener, which reads it only after the user
        // picks the delete option.
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(FlightActivity.this);
                // There is only one option, so the clicked index is not checked.
                builder.setItems(new String[]{FlightActivity.this.getString(R.string.redord_delete)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FlightBean flightBean = data.get(position);
                        if (null !=flightBean){
                            flightDao.delete(flightBean);
                            // The row leaves the shared list before the refresh, so getCount
                            // already reports one fewer item.
                            data.remove(flightBean);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                // Tapping outside the dialog or pressing back closes it without deleting anything.
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });
    }




    /**
     * Binds each FlightBean to an item_flight row. A ViewHolder kept in the view's tag lets
     * recycled rows skip the findViewById lookups.
     */
    private class MyAdapter extends BaseAdapter {

        private List<FlightBean> data;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<FlightBean> data){
            this.data = data;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row gets id 0; the click handler works by position, not by id.
            return 0;
        }

        /**
         * Treats the value as milliseconds since the epoch and formats it in the default time
         * zone. The newline in the pattern puts the date and the 24-hour time on separate lines.
         */
        private String dateTransition(long date){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd\n" + "HH:mm");
            Date d = new Date(date);
            return sdf.format(d);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has no recycled view to hand back.
            if (convertView == null) {
                holder = new ViewHolder();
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
            // Concatenating a float gives its plain text form, so a distance of 12.5 shows as
            // "12.5m".
            holder.distanceTv.setText(flightBean.getDistance() + "m");
            holder.speedTv.setText(flightBean.getSpeed() + "m/s");
            holder.altitudeTv.setText(flightBean.getAltitude() + "m");
            return convertView;
        }
    }


    /**
     * Holds the four TextViews of one row so getView can fill them directly.
     */
    private final class ViewHolder {

        private TextView dateTv;
        private TextView distanceTv;
        private TextView speedTv;
        private TextView altitudeTv;

    }



}
