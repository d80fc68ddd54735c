/*
 * Declares the load, readiness check and pause operations that an ad controller offers.
 */
package galvinex.com.news.ads.control;

public interface AdController {
    void load();

    boolean isReady();

    void pause();
}
