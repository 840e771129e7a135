// Stand-in for Luban's top.zibin.luban.OnRenameListener: maps a source file name to the output file name.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
