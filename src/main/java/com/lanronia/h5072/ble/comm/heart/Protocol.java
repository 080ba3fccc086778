/*
 * Packet type bytes and their command bytes; the same command value recurs across types (0x1
 * appears three times), so a command is identified only by its type and command pair.
 */
package com.lanronia.h5072.ble.comm.heart;

public interface Protocol {
    byte pro_read_type = (byte) 0xaa;
    byte pro_write_type = (byte) 0x33;
    byte pro_report_type = (byte) 0xee;
    byte pro_read_command_read_tem_hum_battery = 0x1;
    byte pro_report_command_data_send_over = 0x1;
    byte pro_report_command_data_querying = 0x2;
    byte pro_write_command_read_data = 0x1;
    byte pro_write_command_prepare_read_data = 0x2;
    byte pro_write_command_stop_send_data = 0x3;
}
