/*
 * Stores FlightBean records through a LiteOrm cascade database named "flight.dp".
 */
package com.valdelix.melratro.sjtst.flightRecord.dao;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.valdelix.melratro.sjtst.flightRecord.model.FlightBean;

import java.util.List;

public class FlightDao {
    private LiteOrm liteOrm;

    public FlightDao(Context context) {
        liteOrm = LiteOrm.newCascadeInstance(context, "flight.dp");
    }

    public void saveAll(List<FlightBean> flightBeanList) {
        // Replaces the whole table: the old rows are deleted first, so afterwards only the given
        // list remains.
        liteOrm.deleteAll(FlightBean.class);
        liteOrm.save(flightBeanList);
    }

    public void save(FlightBean flightBean) {
        // Skips records whose altitude, distance and speed are all zero. For example (0, 0, 0) is
        // dropped, while (0, 5, 0) is saved.
        if ((0 != flightBean.getAltitude() || 0 != flightBean.getDistance() || 0 != flightBean.getSpeed())) {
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
