#!/usr/bin/env python3
"""Writes plain placeholder art: one solid rounded shape per drawable name, as a small PNG.

    python3 .ci/placeholder-art.py [--light | --dark] name[.9] [name ...]
    /usr/bin/python3 .ci/placeholder-art.py name=WORD ...   (a button that shows no text of its own)

Each name gets src/main/res/drawable/<name>.png (skipped if a drawable of that name exists).
The colour comes from the name's stem, so related pictures match; a state suffix
(_normal, _highlight, _pressed, _selected, _checked, _focused, _default, _disable) changes its
lightness, so a control's states can be told apart. Text over them stays readable (mid tones).
Art that the code draws text on takes a tone the text reads on: --light for dark text, --dark for
coloured or grey text (for the names after it). A name ending in .9 gets <name>.9.png, a
nine-patch (aapt compiles its chunk) whose middle stretches.
A name given with =WORD gets the word written on it, in black or white (whichever reads better),
and its colour from the word, so buttons with different words differ; this needs Pillow and a
Chinese font (Debian: python3-pil, fonts-wqy-microhei). A button whose layout fixes its size takes
--square (for the names after it): the word keeps the plain 32-pixel square, as large as fits
(a newline in WORD starts a second line).
"""
import hashlib, os, struct, sys, zlib, colorsys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out_dir = os.path.join(root, "src/main/res/drawable")
STATES = {"normal": 0.55, "default": 0.55, "highlight": 0.35, "pressed": 0.35, "press": 0.35,
          "selected": 0.30, "checked": 0.30, "focused": 0.45, "disable": 0.80, "disabled": 0.80,
          "on": 0.30, "off": 0.65, "down": 0.35, "up": 0.55, "select": 0.30, "unselect": 0.65}

TONES = {"--light": 0.9, "--dark": 0.1}

def colour(name, tone=None, word=None):
    parts = name.split("_")
    light = 0.5
    if len(parts) > 1 and parts[-1] in STATES:
        light = STATES[parts[-1]]
        parts = parts[:-1]
    light = tone or light
    stem = word or "_".join(parts)
    h = int(hashlib.md5(stem.encode()).hexdigest()[:4], 16) / 65535.0
    r, g, b = colorsys.hls_to_rgb(h, light, 0.55)
    return int(r * 255), int(g * 255), int(b * 255)

def png(w, h, rgb, nine=False):
    rows = b""
    rad = min(w, h) // 4
    b = 1 if nine else 0  # a nine-patch's 1-pixel frame: black on top and left where it stretches
    for y in range(-b, h + b):
        row = b"\x00"
        for x in range(-b, w + b):
            dx = max(rad - x, x - (w - 1 - rad), 0)
            dy = max(rad - y, y - (h - 1 - rad), 0)
            if 0 <= x < w and 0 <= y < h:
                row += bytes(rgb) + (b"\xff" if dx * dx + dy * dy <= rad * rad else b"\x00")
            else:
                mark = y < 0 and dx == 0 or x < 0 and dy == 0
                row += b"\x00\x00\x00" + (b"\xff" if mark else b"\x00")
        rows += row
    w, h = w + 2 * b, h + 2 * b
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

def word_png(path, word, rgb, square=False):
    import subprocess
    from PIL import Image, ImageDraw, ImageFont
    font_file = subprocess.check_output(["fc-list", ":lang=zh", "file"], text=True).split(":")[0]
    measure = ImageDraw.Draw(Image.new("RGBA", (1, 1)))
    for size in range(16, 6, -1):  # --square: the largest that fits 2 pixels in from the edge
        font = ImageFont.truetype(font_file, size)
        left, top, right, bottom = measure.textbbox((0, 0), word, font=font)
        if not square or max(right - left, bottom - top) <= 28:
            break
    w, h = (32, 32) if square else (right - left + 16, 28)
    img = Image.new("RGBA", (w, h), (0, 0, 0, 0))
    draw = ImageDraw.Draw(img)
    draw.rounded_rectangle((0, 0, w - 1, h - 1), min(w, h) // 4, fill=rgb + (255,))
    lin = [(c / 255 / 12.92) if c <= 10 else ((c / 255 + 0.055) / 1.055) ** 2.4 for c in rgb]
    lum = 0.2126 * lin[0] + 0.7152 * lin[1] + 0.0722 * lin[2]  # black reads better over this above ~0.18
    ink = (0, 0, 0, 255) if (lum + 0.05) / 0.05 > 1.05 / (lum + 0.05) else (255, 255, 255, 255)
    draw.text(((w - right - left) / 2, (h - bottom - top) / 2), word, font=font, fill=ink)
    img.save(path, optimize=True)

os.makedirs(out_dir, exist_ok=True)
existing = {f.split(".")[0] for d in os.listdir(os.path.join(root, "src/main/res"))
            if d.startswith("drawable") for f in os.listdir(os.path.join(root, "src/main/res", d))}
tone, square = None, False
for arg in sys.argv[1:]:
    if arg == "--square":
        square = True
        continue
    if arg in TONES:
        tone = TONES[arg]
        continue
    name, _, word = arg.partition("=")
    stem = name[:-2] if name.endswith(".9") else name
    if stem in existing:
        continue
    if word:
        word_png(os.path.join(out_dir, name + ".png"), word, colour(name, word=word), square)
        continue
    with open(os.path.join(out_dir, name + ".png"), "wb") as f:
        f.write(png(32, 32, colour(stem, tone), name != stem))
