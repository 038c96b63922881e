#!/usr/bin/env python3
"""Writes placeholder art: one small PNG per name, one solid shape each.
usage: placeholder-art.py DIR NAME[:shape] ...   (shape: circle (default), rect, round)
The colour comes from the name, so different things differ; a name that tells a state
(_sel, _on, _open, _checked / _nor, _off, _close, _unchecked) gets a bright or a grey shade."""
import hashlib, os, struct, sys, zlib

def colour(name):
    h = hashlib.md5(name.encode()).digest()
    r, g, b = 60 + h[0] % 150, 60 + h[1] % 150, 60 + h[2] % 150
    low = name.lower()
    if any(low.endswith(s) or s + '_' in low for s in ('_nor', '_off', '_close', '_unchecked', '_normal', '_2')):
        g2 = (r + g + b) // 3
        return (g2 + 40, g2 + 40, g2 + 40)
    if any(low.endswith(s) or s + '_' in low for s in ('_sel', '_on', '_open', '_checked', '_pressed')):
        return (min(255, r + 60), min(255, g + 40) // 2, 40)
    return (r, g, b)

def png(path, size, rgb, shape):
    w = h = size
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            dx, dy = x - w / 2 + 0.5, y - h / 2 + 0.5
            inside = {'rect': True,
                      'circle': dx * dx + dy * dy <= (w / 2 - 1) ** 2,
                      'round': abs(dx) < w / 2 - 6 or abs(dy) < h / 2 - 6 or
                               (abs(dx) - (w / 2 - 6)) ** 2 + (abs(dy) - (h / 2 - 6)) ** 2 <= 36}[shape]
            row += bytes(rgb + (255,)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    with open(path, 'wb') as f:
        f.write(data)

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for arg in sys.argv[2:]:
    name, _, shape = arg.partition(':')
    png(os.path.join(out, name + '.png'), 48, colour(name), shape or 'circle')
