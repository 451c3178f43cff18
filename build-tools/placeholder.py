#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid rounded-free square of the given colour.
Usage: placeholder.py OUT.png SIZE RRGGBB"""
import struct, sys, zlib
out, size, rgb = sys.argv[1], int(sys.argv[2]), bytes.fromhex(sys.argv[3])
row = b"\0" + rgb * size
def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
png = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)) \
    + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b"")
open(out, "wb").write(png)
