/*
 * Stores FlightBean records in a LiteOrm cascade database named flight.dp. It can replace the
 * whole table, save a single record that passes a filter, read every record, and delete all
 * records or one.
 */
package melratro.app.sjtst.flightRecord.dao;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.List;

import melratro.app.sjtst.flightRecord.model.FlightBean;

public class FlightDao {

    private LiteOrm liteOrm;

    public FlightDao(Context context) {
        liteOrm = LiteOrm.newCascadeInstance(context, "flight.dp");
    }

    public void saveAll(List<FlightBean> flightBeans) {
        // The table is cleared first, so afterwards it holds only the given list.
        liteOrm.deleteAll(FlightBean.class);
        liteOrm.save(flightBeans);
    }

    // Records with all values zero are not stored
    public void save(FlightBean flightBean) {
        // A record passes if any one field is non-zero: altitude 0, distance 0 and speed 1.5 is
        // saved.
        if (0.00f != flightBean.getAltitude() || 0.00f != flightBean.getDistance() || 0.00f != flightBean.getSpeed()) {
            liteOrm.save(flightBean);
        }
    }

    public List<FlightBean> getAll() {
        return liteOrm.query(FlightBean.class);
    }

    public void deleteAll() {
        liteOrm.deleteAll(FlightBean.class);
    }

    public void delete(FlightBean flightBean) {
        liteOrm.delete(flightBean);
    }

}
