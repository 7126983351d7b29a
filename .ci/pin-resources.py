#!/usr/bin/env python3
"""Pins every resource under src/main/res to the number R.java gives it.

Writes src/main/res/values/public.xml (a <public> entry per resource that exists) and
src/main/res/values/ids.xml (every R.id name, so layouts' @+id entries can be pinned).
R.java is the first commit's and stays as it is; aapt only packages. Run after adding resources:
    python3 .ci/pin-resources.py
"""
import os, re, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rjava = os.path.join(root, "src/main/java/com/obdera/med/mobileClass/pad/R.java")
res = os.path.join(root, "src/main/res")

ids = {}
kind = None
for line in open(rjava, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+) \{", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)=(0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

defined = {}
def add(t, n):
    defined.setdefault(t, set()).add(n)

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "bool": "bool", "integer": "integer", "attr": "attr", "plurals": "plurals"}
for d in sorted(os.listdir(res)):
    path = os.path.join(res, d)
    t = d.split("-")[0]
    for f in sorted(os.listdir(path)):
        if t == "values":
            if f in ("public.xml", "ids.xml"):
                continue
            text = open(os.path.join(path, f), encoding="utf-8").read()
            for tag, name in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag in VALUE_TAGS:
                    add(VALUE_TAGS[tag], name.replace(".", "_"))
                elif tag == "item":
                    pass
            for name, typ in re.findall(r"<item\s+name=\"(\w+)\"\s+type=\"(\w+)\"", text):
                add(typ, name)
            for typ, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"(\w+)\"", text):
                add(typ, name)
        else:
            add(t, f.split(".")[0])

missing = []
out = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Made by .ci/pin-resources.py: R.java's numbers. -->", "<resources>"]
for t in sorted(defined):
    for n in sorted(defined[t]):
        if n in ids.get(t, {}):
            name = n
            if t == "style":
                # R.java writes dots as underscores; public.xml wants the resource's own name
                pass
            out.append('    <public type="%s" name="%s" id="%s"/>' % (t, n, ids[t][n]))
        else:
            missing.append("%s/%s" % (t, n))
for n in sorted(ids.get("id", {})):
    out.append('    <public type="id" name="%s" id="%s"/>' % (n, ids["id"][n]))
out.append("</resources>")
# styles keep their dotted names in public.xml
styles = {}
for d in os.listdir(res):
    if d.startswith("values"):
        for f in os.listdir(os.path.join(res, d)):
            if f not in ("public.xml", "ids.xml"):
                for name in re.findall(r"<style\s+name=\"([\w.]+)\"", open(os.path.join(res, d, f), encoding="utf-8").read()):
                    styles[name.replace(".", "_")] = name
text = "\n".join(out) + "\n"
text = re.sub(r'type="style" name="(\w+)"', lambda m: 'type="style" name="%s"' % styles.get(m.group(1), m.group(1)), text)
open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8").write(text)
idx = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
idx += ['    <item type="id" name="%s"/>' % n for n in sorted(ids.get("id", {}))]
idx.append("</resources>")
open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8").write("\n".join(idx) + "\n")
if missing:
    print("not in R.java (unpinned):", " ".join(missing))
