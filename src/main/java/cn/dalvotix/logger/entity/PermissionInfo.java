package cn.dalvotix.logger.entity;

/**
 * 权限信息: a permission the app asks for and whether it is granted.
 */
public class PermissionInfo {

    public String name;
    public boolean granted;

    public PermissionInfo(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
