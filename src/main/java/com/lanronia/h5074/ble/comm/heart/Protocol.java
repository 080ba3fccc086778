/*
 * Wire codes for the first two packet bytes: a type for reads, writes and reports, then a command
 * within that type. The same command values appear under different types, so parsers must match
 * both bytes.
 */
package com.lanronia.h5074.ble.comm.heart;

public interface Protocol {

    byte pro_read_type = (byte) 0xAA;
    byte pro_read_command_read_tem_hum_battery = 1;

    byte pro_write_type = 0x33;
    byte pro_write_command_read_data = 1;
    byte pro_write_command_prepare_read_data = 2;
    byte pro_write_command_stop_send_data = 3;

    byte pro_report_type = (byte) 0xEE;
    byte pro_report_command_data_send_over = 1;
    byte pro_report_command_data_querying = 2;

}
