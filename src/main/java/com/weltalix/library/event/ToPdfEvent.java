/*
 * Plain mutable holder for a path string and a handle_type string. The setters store values
 * without checks, so either may stay null. handle_type is public, so it can also be set directly.
 */
package com.weltalix.library.event;

public class ToPdfEvent {

    private  String path;
    public String handle_type;

    public String getPath() {
        return path;
    }

    public String getHandle_type() {
        return handle_type;
    }

    public void setHandle_type(String handle_type) {
        this.handle_type = handle_type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // The text form shows only the path and leaves out handle_type.
        return "ToPdfBean{" +
                "path='" + path + '\'' +
                '}';
    }
}
