/*
 * Records the largest heap use seen so far, measured as total memory minus free memory, each time
 * sample is called.
 */
package unnamed;

/**
 * 内存管理类.
 */
public final class MemoryMonitor {

	/**
	 * 运行的可用空间.
	 */
	private Runtime runtime = Runtime.getRuntime();


	/**
	 * 峰值.
	 */
	private int peakUsed;

	private long freeAtStart;


	/**
	 * 取样测试.
	 */
	public void sample() {
		freeAtStart =  runtime.freeMemory();
		runtime.totalMemory();
		long mailceil = runtime.totalMemory() - freeAtStart;
		if (mailceil > peakUsed) {
			peakUsed = (int)mailceil;
		}
	}
}
