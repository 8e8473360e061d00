// Replacement for Luban (top.zibin:Luban, not served by Maven): the rename callback the app implements.
package top.zibin.luban;

public interface OnRenameListener {

    /**
     * @param filePath the path of the picture being compressed
     * @return the file name of the compressed copy
     */
    String rename(String filePath);
}
