// Stand-in for Luban's top.zibin.luban.CompressionPredicate: false leaves a path uncompressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
