/*
 * Groups point records by month for a sectioned list and orders them newest first. groupList
 * buckets each PointRecordBean by getMonth() and marks the first bean of each bucket as a header
 * carrying the month label. It then flattens the buckets and sorts the whole list by create_time,
 * latest first. The beans are changed in place through their public is_header and header fields.
 * PointRecordGroup gives the SectionEntity form of a header or item row.
 */
package com.zalmetor.app.bean;

import android.util.Log;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointRecordList {

    private List<PointRecordBean> list;

    public List<PointRecordBean> getList() {
        return list;
    }

    public void setList(List<PointRecordBean> list) {
        this.list = list;
    }




    /**
     * Returns a new list holding the same bean objects as datas. An empty input gives an empty
     * list and a null input throws. Every create_time must have at least seven characters for
     * getMonth.
     */
    public static List<PointRecordBean> groupList(List<PointRecordBean> datas) {

        Map<String, List<PointRecordBean>> map = new HashMap<>();
        List<PointRecordBean> tempList;
        // Beans whose month text matches share one bucket, kept in input order, regardless of
        // year.
        for (PointRecordBean data : datas) {
            String month = data.getMonth();

            tempList = map.get(month);
            if (tempList == null) {
                tempList = new ArrayList<>();
                tempList.add(data);
                map.put(month, tempList);
            } else {
                tempList.add(data);
            }
        }

        List<PointRecordBean> result=new ArrayList<>();
        // HashMap gives the buckets in no defined order, so this order only survives for beans the
        // comparator treats as equal.
        for (String month :
                map.keySet()) {
            for (int i=0;i<map.get(month).size();i++){
                PointRecordBean po=map.get(month).get(i);
                // Only index 0 of each bucket gets is_header true and the month label; the rest
                // get false and an empty header, which also overwrites values left on the beans by
                // an earlier call.
                po.is_header = i==0;
                po.header = i==0?month:"";
                result.add(po);
            }
        }



        // Sorts with the later time first: compare returns endDate.compareTo(startDate), with o2
        // parsed into endDate and o1 into startDate, so when o1 is later the result is negative
        // and o1 moves ahead.
        Collections.sort(result,new Comparator<PointRecordBean>(){

            @Override
            public int compare(PointRecordBean o1, PointRecordBean o2) {
                int num = 0;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期时间格式
                String date1 = o1.getCreate_time();
                String date2 = o2.getCreate_time();

                try {
                    Date startDate = formatter.parse(date1);
                    Date endDate = formatter.parse(date2);
                    //结束时间在开始时间之后返回1，相等返回0，在开始时间之前返回-1
                    num = endDate.compareTo(startDate);
                } catch (ParseException e) {
                    // If either time fails to parse, num stays 0 and the pair counts as equal, so
                    // the stable Collections.sort leaves them in their pre-sort order.
                    e.printStackTrace();
                }
                return num;
            }});




        Log.i("PointRecord",result.toString());
        return result;
    }



    /**
     * SectionEntity comes from the BaseRecyclerViewAdapterHelper library: the first constructor
     * makes a header row with a title, and the second wraps one bean as an item row.
     */
    public static class PointRecordGroup extends SectionEntity<PointRecordBean> {
        public PointRecordGroup(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public PointRecordGroup(PointRecordBean pointRecordBean) {
            super(pointRecordBean);
        }
    }


    public static class PointRecordBean{

        private String id;
        private String user_id;
        private int point;
        private int all_point;
        private String create_time;
        private String action;
        private String action_zh;
        private String action_symbol;

        private double exp;

        private double all_exp;

        public double getExp() {
            return exp;
        }

        public void setExp(double exp) {
            this.exp = exp;
        }

        public double getAll_exp() {
            return all_exp;
        }

        public void setAll_exp(double all_exp) {
            this.all_exp = all_exp;
        }

        public boolean is_header;
        public String header;

        /**
         * Takes characters 5 and 6 of create_time, the MM part of the yyyy-MM-dd HH:mm:ss layout,
         * and appends 月; a value with month 03 yields "03月". Null or shorter text throws.
         */
        public String getMonth(){
          return create_time.substring(5,7)+"月";
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getAll_point() {
            return all_point;
        }

        public void setAll_point(int all_point) {
            this.all_point = all_point;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getAction_zh() {
            return action_zh;
        }

        public void setAction_zh(String action_zh) {
            this.action_zh = action_zh;
        }

        public String getAction_symbol() {
            return action_symbol;
        }

        public void setAction_symbol(String action_symbol) {
            this.action_symbol = action_symbol;
        }

    }
}
