/*
 * Serializable user record whose public fields are set and read directly; all are strings,
 * including money and points, except login_num and sex, which are ints and so read as zero when
 * never set.
 */
package foundation.model;

import java.io.Serializable;

public class User implements Serializable {
    public String id;
    public String name;
    public String token;
    public String weixin;
    public String qq;
    public String phone;
    public String email;
    public String points;
    public int login_num;
    public String login_ip;
    public String login_time;
    public String old_login_ip;
    public String old_login_time;
    public String line_status;
    public String auth_status;
    public String avatar;
    public String truename;
    public String logistics_auth_status;
    public String logistics_line_status;
    public int sex;
    public String money;
    public String time;
    public String client;
}
