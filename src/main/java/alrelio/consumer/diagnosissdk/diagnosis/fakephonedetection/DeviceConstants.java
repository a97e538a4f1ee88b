package alrelio.consumer.diagnosissdk.diagnosis.fakephonedetection;

/** Keys DeviceInfoCollector reads: the display dimension names and the System properties it reports. */
final class DeviceConstants {
    /**
     * Used with System.getProperty; on Android os.version gives the Linux kernel version.
     */
    static final String HEIGHT = "height";
    static final String WIDTH = "width";
    static final String KERNEL_VERSION_PROPERTY = "os.version";
    static final String CPU_ARCH_PROPERTY = "os.arch";

    private DeviceConstants() {
    }
}
