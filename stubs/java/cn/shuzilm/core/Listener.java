/* Stand-in for the Shuzilm SDK's query-id callback (see Main). */
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
