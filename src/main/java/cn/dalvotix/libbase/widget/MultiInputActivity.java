package cn.dalvotix.libbase.widget;

import java.util.regex.Pattern;

/**
 * 多行输入的输入规则.
 */
public class MultiInputActivity {

    /**
     * SN码只能由字母和数字组成.
     */
    public static final Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
}
