/*
 * Holds a team summary: counts and referrer details as public fields, plus four Teamlist lists
 * behind getters and setters. team1_num and team2_num can be read either directly or through
 * accessors with the same result, while the lists are reachable only through accessors. Counts are
 * Strings, so values like "10" and "9" must be parsed before being compared as numbers.
 */
package com.zalmetor.app.bean;

import java.util.List;

public class TeamListBean {

    public String end_date;
    public String referrer_phone;
    public String referrer_avatar;
    public String team1_num;
    /**
     * give_away is a primitive boolean, so it reads false when never set, unlike the String
     * fields, which read null.
     */
    public boolean give_away;
    public String team2_num;
    public String fans_num;
    public String fans_num_today;
    public String fans_num_yesterday;
    public String referrer_nickname;
    public String upgrade_count;

    private List<Teamlist> team_list_today;
    private List<Teamlist> team_list_yesterday;

    private List<Teamlist> teamlist1;
    private List<Teamlist> teamlist2;

    public String is_referrer;

    public List<Teamlist> getTeam_list_today() {
        return team_list_today;
    }

    public void setTeam_list_today(List<Teamlist> team_list_today) {
        this.team_list_today = team_list_today;
    }

    public List<Teamlist> getTeam_list_yesterday() {
        return team_list_yesterday;
    }

    public void setTeam_list_yesterday(List<Teamlist> team_list_yesterday) {
        this.team_list_yesterday = team_list_yesterday;
    }

    public String getTeam1_num() {
        return team1_num;
    }

    public void setTeam1_num(String team1_num) {
        this.team1_num = team1_num;
    }

    public String getTeam2_num() {
        return team2_num;
    }

    public void setTeam2_num(String team2_num) {
        this.team2_num = team2_num;
    }

    public List<Teamlist> getTeamlist1() {
        return teamlist1;
    }

    public void setTeamlist1(List<Teamlist> teamlist1) {
        this.teamlist1 = teamlist1;
    }

    public List<Teamlist> getTeamlist2() {
        return teamlist2;
    }

    public void setTeamlist2(List<Teamlist> teamlist2) {
        this.teamlist2 = teamlist2;
    }

    /**
     * Static nested, so rows can be made without a TeamListBean, and the same type serves all four
     * lists. is_upgrade is a primitive boolean defaulting to false, while is_buy is a String.
     */
    public static class Teamlist {

        public String uid;
        public String name;
        public String phone;
        public String avatar;
        public String group_icon;
        public String group_name;
        public String referrer_num;

        public String amount_current;
        public String amount_today;
        public String amount_last_finish;

        public boolean is_upgrade;

        public String identity_title;

        public String group_id;

        public String order_num;
        public String is_buy;
        public String mobile;
        public String register_time;
    }
}
