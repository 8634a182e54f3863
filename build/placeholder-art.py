#!/usr/bin/env python3
"""Writes the placeholder art: one small PNG with one solid shape for each drawable that the Java
code names (R.drawable.x) or that a layout gives a control with no image, into
src/main/res/drawable. Run by hand from anywhere; the PNGs it writes are committed. Only the
Python standard library is used.

Colours tell things apart: every image has its own pair of colour and shape, emoticons and
tabs each take a hue of their own, and a control's states share a shape while the colour says the
state (pale = off, full = on or selected, grey = disabled). Backgrounds that carry text (chat
bubbles, the capability buttons' cap_fing) are pale so that the dark text on them stays readable.
Each region of country_codes_str_array gets a flag named after its lowercase code (drawable/gb),
a solid rectangle in a colour of its own that differs from its neighbours'.
"""
import colorsys
import hashlib
import math
import os
import struct
import xml.etree.ElementTree as ET
import zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res')
OUT = os.path.join(RES, 'drawable')

# Material colours: name -> (full 600, pale 200, dark 900, mid 400)
HUES = {
    'red': ('E53935', 'EF9A9A', 'B71C1C', 'EF5350'), 'pink': ('D81B60', 'F48FB1', '880E4F', 'EC407A'),
    'purple': ('8E24AA', 'CE93D8', '4A148C', 'AB47BC'), 'deeppurple': ('5E35B1', 'B39DDB', '311B92', '7E57C2'),
    'indigo': ('3949AB', '9FA8DA', '1A237E', '5C6BC0'), 'blue': ('1E88E5', '90CAF9', '0D47A1', '42A5F5'),
    'lightblue': ('039BE5', '81D4FA', '01579B', '29B6F6'), 'cyan': ('00ACC1', '80DEEA', '006064', '26C6DA'),
    'teal': ('00897B', '80CBC4', '004D40', '26A69A'), 'green': ('43A047', 'A5D6A7', '1B5E20', '66BB6A'),
    'lightgreen': ('7CB342', 'C5E1A5', '33691E', '9CCC65'), 'lime': ('C0CA33', 'E6EE9C', '827717', 'D4E157'),
    'yellow': ('FDD835', 'FFF59D', 'F57F17', 'FFEE58'), 'amber': ('FFB300', 'FFE082', 'FF6F00', 'FFCA28'),
    'orange': ('FB8C00', 'FFCC80', 'E65100', 'FFA726'), 'deeporange': ('F4511E', 'FFAB91', 'BF360C', 'FF7043'),
    'brown': ('6D4C41', 'BCAAA4', '3E2723', '8D6E63'), 'bluegrey': ('546E7A', 'B0BEC5', '263238', '78909C'),
}
GREY = '9E9E9E'
SHAPES = ['circle', 'square', 'diamond', 'triangle', 'hexagon', 'star']

SIZES = {
    12: 'available',
    24: '''ic_about ic_app_busy ic_app_ready ic_arrow_right_media ic_audio_action_media ic_back ic_block
        ic_call_settings ic_clear_chat ic_conference ic_convert_to_group ic_delete_account
        ic_delivered_light ic_displayed_idea ic_displayed_white ic_edit ic_exit_chat ic_fail_light
        ic_feedback ic_ft_doc ic_ft_other ic_ft_pdf ic_ft_txt ic_ft_xcel ic_groupchat_contact
        ic_image_share_bubble ic_mic ic_mute_notifications ic_profile_settings ic_revoke_local
        ic_right_bubble_blue_new ic_right_bubble_brown ic_right_bubble_gray ic_right_bubble_green
        ic_right_bubble_orange ic_right_bubble_pink ic_right_bubble_purple_oct6 ic_right_bubble_red
        ic_right_bubble_skyblue ic_right_bubble_teal ic_sending_light ic_statistics ic_terms
        ic_type_file ic_type_folder ic_unmute_notifications ic_video_chat_listitem ic_wallet jyon
        nav_icon_opt panel_call_progress panel_common_icon share_gallery''',
    40: '''contact_bg_cyan contact_bg_gold contact_bg_green contact_bg_orange contact_bg_pink
        contact_bg_red contact_bg_skyblue contact_bg_violet default_cnt_white group''',
    48: 'inc_end mask icon_default_big',
}

EMOTICONS = '''aeroplane angry applause beer biggrin bighug birthdaycake brokenheart clock cocktail confused
    crying cupofcoffee devilish disappointed email embarrassed film flower gift heart idea innocent
    kissredlips laughing money musicnote nerd party penguin phone pig pirate pizza raincloud
    raisedeyebrow rockon rollingeyes sad sheep shhhnospeak sick silly sleepy smile star
    stickouttongue sun sunglasses surprised thinking umbrella wave wink worried'''
EMOTICON_HUES = ['red', 'pink', 'purple', 'indigo', 'blue', 'cyan', 'teal', 'green', 'lime', 'amber',
                 'orange']
EMOTICON_SHAPES = ['circle', 'square', 'diamond', 'triangle', 'star']

# One view's states: a shape, and for each state its drawable and colour ('hue' full, 'hue/pale',
# 'hue/dark', 'grey' or a hex colour). Off is pale or grey, on or selected is full.
STATES = [
    ('square', [('ic_chat_tab', 'teal/pale'), ('ic_chat_tab_sel', 'teal')]),
    ('circle', [('ic_contact_tab', 'blue/pale'), ('ic_contact_tab_sel', 'blue')]),
    ('diamond', [('ic_history_tab', 'orange/pale'), ('ic_history_tab_sel', 'orange')]),
    ('hexagon', [('ic_keypad_tab', 'green/pale'), ('ic_keypad_tab_sel', 'green')]),
    ('triangle', [('ic_more_tab', 'purple/pale'), ('ic_more_tab_sel', 'purple')]),
    ('square', [('ic_mute', 'red/pale'), ('ic_mute_sel', 'red')]),
    ('hexagon', [('ic_hold', 'amber/pale'), ('ic_hold_sel', 'amber')]),
    ('hexagon', [('ic_speaker', 'lightblue/pale'), ('ic_speaker_sel', 'lightblue')]),
    ('triangle', [('ic_like', 'green/pale'), ('ic_like_sel', 'green')]),
    ('diamond', [('ic_dislike', 'deeporange/pale'), ('ic_dislike_sel', 'deeporange')]),
    ('star', [('icon_fav', 'yellow/pale'), ('icon_fav_sel', 'yellow')]),
    ('star', [('icon_active', 'lightgreen/pale'), ('icon_active_sel', 'lightgreen')]),
    ('triangle', [('ic_mute_notifications', 'deeppurple/pale'), ('ic_unmute_notifications', 'deeppurple')]),
    ('square', [('read_inbox', 'blue/pale'), ('unread_inbox_icon', 'blue')]),
    ('square', [('read_mms_inbox', 'purple/pale'), ('mms_inbox_icon', 'purple')]),
    ('square', [('sentbox_inner_sms', 'green/pale'), ('outbox_sms', 'green')]),
    ('diamond', [('sent_inner_mms', 'teal/pale'), ('outbox_mms', 'teal')]),
    ('diamond', [('vcdisable', 'grey'), ('vcenable', 'green')]),
    ('triangle', [('inc_speaker_off', 'grey'), ('inc_speaker_on', 'lightblue')]),
    ('circle', [('offline', 'grey'), ('available', 'green/dark')]),
    ('star', [('sandr_dis', 'grey'), ('send_screen', 'cyan'), ('receive_screen', 'cyan/dark')]),
    ('star', [('ic_app_ready', 'green/dark'), ('ic_app_busy', 'red/dark')]),
    ('triangle', [('ic_play_live_stream', 'lime'), ('ic_pause_live_stream', 'lime/dark')]),
    ('square', [('icon_min', 'bluegrey/pale'), ('icon_max', 'bluegrey')]),
    ('triangle', [('ic_video', 'blue'), ('ic_video_stop', 'red/dark')]),
    # Message status in a chat.
    ('circle', [('ic_sending_light', 'BDBDBD'), ('ic_delivered_light', 'lightblue/pale'),
                ('ic_displayed_idea', 'lightblue/dark'), ('ic_displayed_white', 'teal/pale')]),
    ('triangle', [('ic_fail_light', 'red')]),
    # Call and share history: the direction is the hue, the kind is the shape, failed is dark.
    ('circle', [('incoming_call', 'lightgreen'), ('outgoing_call', 'indigo'), ('missed_call', 'red/dark')]),
    ('hexagon', [('incoming_dfvcall', 'lightgreen')]),
    ('square', [('incoming_ft', 'lightgreen'), ('outgoing_ft', 'indigo'), ('incoming_ft_failed', 'red/dark'),
                ('outgoing_ft_failed', 'pink/dark')]),
    ('diamond', [('incoming_is', 'lightgreen'), ('outgoing_is', 'indigo'), ('incoming_is_failed', 'red/dark'),
                 ('outgoing_is_failed', 'pink/dark')]),
    ('triangle', [('incoming_vs', 'lightgreen'), ('outgoing_vs', 'indigo')]),
]

# Backgrounds and masks: name -> (colour, shape, inset). Names that say a colour keep it.
FIXED = {
    'mask': ('000000', 'circle', 0),  # opaque where a contact photo shows
    'circle_button': ('37474F', 'circle', 0),  # dark, under the pale and full in-call icons
    'dash_circle_button': ('B0BEC5', 'circle', 0),
    'audio_circle': ('FFFFFF', 'circle', 0),  # tinted by the code (SRC_IN)
    'icon_bt_bg': ('455A64', 'square', 0),
    'ic_default_bg': ('ECEFF1', 'circle', 0.22),  # on a contact_bg colour
    'default_cnt_white': ('F5F5F5', 'circle', 0),
    'tab_indicator_ab_purple': ('6A1B9A', 'rect', 0),
    'chat_request_accept': ('43A047', 'rounded', 0),
    'chat_request_reject': ('E53935', 'rounded', 0),
    'inc_end': ('D32F2F', 'circle', 0),
    'stop': ('B71C1C', 'hexagon', 0.08),
    'key_clear': ('C62828', 'diamond', 0.08),
}
CONTACT_BG = {'cyan': '00ACC1', 'gold': 'FFA000', 'green': '43A047', 'orange': 'F57C00', 'pink': 'D81B60',
              'red': 'E53935', 'skyblue': '039BE5', 'violet': '7B1FA2'}  # as colors_startup c_*
# Chat bubbles carry dark text, so they are pale.
BUBBLES = {'blue_new': 'BBDEFB', 'brown': 'D7CCC8', 'gray': 'E0E0E0', 'green': 'C8E6C9', 'orange': 'FFE0B2',
           'pink': 'F8BBD0', 'purple_oct6': 'E1BEE7', 'red': 'FFCDD2', 'skyblue': 'B3E5FC', 'teal': 'B2DFDB'}

# Every other drawable that the code shows: a hue (full or mid tone) and shape of its own, picked
# from its name.
OTHERS = '''add_contact arrow audio_mime cap_details cap_fing chat chat_history default_cnt
    document_mime group ic_about ic_add_call ic_add_more ic_app_small ic_arrow_right_media ic_audio
    ic_audio_action_media ic_back ic_block ic_bluetooth ic_call_settings ic_camera ic_chat
    ic_clear_chat ic_conference ic_conference_default ic_convert_to_group ic_delete_account ic_edit
    ic_exit_chat ic_fav_r ic_feedback ic_flow_flat ic_folder_new ic_ft_doc ic_ft_other ic_ft_pdf
    ic_ft_txt ic_ft_xcel ic_group_contact ic_group_contact_icon ic_groupchat_contact ic_headset
    ic_image_share_bubble ic_keypad ic_male_user ic_merge ic_mic ic_microphone ic_profile_settings
    ic_revoke_local ic_split ic_statistics ic_swap ic_terms ic_transfer ic_type_file ic_type_folder
    ic_video_chat_listitem ic_wallet icon_default_big image_mime inc_bluetooth inc_handset
    inc_headset jyon mime multiple music nav_icon_opt panel_call_progress panel_common_icon
    share_gallery video_mime'''
# Controls that only a layout gives an image (android:src): name -> (colour, shape, inset). The
# live video player's comment, send and close differ from its like, dislike and play.
LAYOUT_ONLY = {
    'ic_comment': ('8E24AA', 'circle', 0.08),
    'ic_send': ('00897B', 'hexagon', 0.08),
    'ic_close': ('D81B60', 'hexagon', 0.08),
    'ic_more_details': ('29B6F6', 'star', 0.08),
}


# Region codes that can't be a resource name (a Java keyword) get no flag; the code catches a
# missing one.
KEYWORDS = {'do', 'if'}


def flags():
    """Lowercase region codes of country_codes_str_array ("44,GB")."""
    arrays = ET.parse(os.path.join(RES, 'values', 'arrays_startup.xml')).getroot()
    items = arrays.find("string-array[@name='country_codes_str_array']")
    codes = [item.text.split(',')[1].strip().lower() for item in items]
    return [c for c in codes if c not in KEYWORDS]


def flag_colour(i):
    """The colour of the i-th flag of the list: the hue steps by the golden angle and the lightness
    by two of five steps, so that flags next to each other differ in both."""
    r, g, b = colorsys.hls_to_rgb(i * 0.381966 % 1, 0.3 + 0.1 * (i * 2 % 5), 0.7)
    return '%02X%02X%02X' % (round(r * 255), round(g * 255), round(b * 255))


def size_of(name):
    if len(name) == 2:
        return 24, 16
    if name.startswith('emotic_'):
        return 20, 20
    if name.startswith('chat_request_'):
        return 65, 30
    for px, names in SIZES.items():
        if name in names.split():
            return px, px
    return 32, 32


def colour_of(word):
    hue, _, tone = word.partition('/')
    if hue == 'grey':
        return GREY
    if hue not in HUES:
        return hue
    return HUES[hue][{'': 0, 'pale': 1, 'dark': 2, 'mid': 3}[tone]]


def specs():
    """name -> (colour, shape, inset)"""
    art = dict(FIXED)
    # Emoticons take the mid tone: eleven hues times five shapes.
    for i, e in enumerate(sorted(EMOTICONS.split())):
        art['emotic_' + e] = (HUES[EMOTICON_HUES[i % 11]][3], EMOTICON_SHAPES[i // 11], 0.05)
    for shape, states in STATES:
        for name, word in states:
            art[name] = (colour_of(word), shape, 0.08)
    for colour, rgb in CONTACT_BG.items():
        art['contact_bg_' + colour] = (rgb, 'circle', 0)
    for colour, rgb in BUBBLES.items():
        art['ic_right_bubble_' + colour] = (rgb, 'rounded', 0)
    used = {(c, s) for c, s, _ in art.values()}
    # Brown and blue grey read as off, so they are left to backgrounds and states.
    choices = [(HUES[h][t], s) for t in (0, 3) for h in sorted(HUES) if h not in ('brown', 'bluegrey')
               for s in SHAPES]
    for name in sorted(OTHERS.split()):
        i = int(hashlib.md5(name.encode()).hexdigest(), 16) % len(choices)
        while choices[i] in used:
            i = (i + 1) % len(choices)
        used.add(choices[i])
        art[name] = choices[i] + (0.08,)
    art.update(LAYOUT_ONLY)
    # A capability button's background carries its label: pale, over the pick it had above (kept
    # so that the other images keep theirs).
    art['cap_fing'] = ('FCE4EC', 'rounded', 0)
    for i, code in enumerate(flags()):
        art[code] = (flag_colour(i), 'rect', 0)
    return art


def polygon(points):
    def inside(x, y):
        hit = False
        for (x1, y1), (x2, y2) in zip(points, points[1:] + points[:1]):
            if (y1 > y) != (y2 > y) and x < x1 + (y - y1) * (x2 - x1) / (y2 - y1):
                hit = not hit
        return hit
    return inside


def regular(n, r_outer, r_inner=None, turn=-math.pi / 2):
    pts = []
    steps = n * 2 if r_inner else n
    for k in range(steps):
        r = r_inner if r_inner and k % 2 else r_outer
        a = turn + 2 * math.pi * k / steps
        pts.append((0.5 + r * math.cos(a), 0.5 + r * math.sin(a)))
    return pts


def shape_test(shape, w, h):
    """A function of (x, y) in 0..1 that says whether the point is in the shape."""
    if shape == 'circle':
        return lambda x, y: (x - .5) ** 2 + (y - .5) ** 2 <= .25
    if shape == 'rect':
        return lambda x, y: True
    if shape in ('square', 'rounded'):
        rx, ry = (6.0 / w, 6.0 / h) if shape == 'rounded' else (0.18, 0.18)
        def rounded(x, y):
            dx = max(rx - x, x - (1 - rx), 0) / rx
            dy = max(ry - y, y - (1 - ry), 0) / ry
            return dx * dx + dy * dy <= 1
        return rounded
    if shape == 'diamond':
        return lambda x, y: abs(x - .5) + abs(y - .5) <= .5
    if shape == 'triangle':
        return polygon([(.5, .04), (.98, .92), (.02, .92)])
    if shape == 'hexagon':
        return polygon(regular(6, .5, turn=0))
    if shape == 'star':
        return polygon(regular(5, .52, .22))
    raise ValueError(shape)


def render(colour, shape, inset, w, h, samples=4):
    inside = shape_test(shape, w, h)
    r, g, b = (int(colour[i:i + 2], 16) for i in (0, 2, 4))
    rows = []
    for py in range(h):
        row = bytearray(b'\0')
        for px in range(w):
            hits = 0
            for sy in range(samples):
                for sx in range(samples):
                    x = ((px + (sx + .5) / samples) / w - inset) / (1 - 2 * inset)
                    y = ((py + (sy + .5) / samples) / h - inset) / (1 - 2 * inset)
                    if 0 <= x <= 1 and 0 <= y <= 1 and inside(x, y):
                        hits += 1
            row += bytes((r, g, b, round(255 * hits / samples ** 2)))
        rows.append(bytes(row))
    return rows


def png(w, h, rows):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


def main():
    art = specs()
    pairs = [(c, s) for c, s, _ in art.values()]
    assert len(set(pairs)) == len(pairs), 'two images alike'
    for name, (colour, shape, inset) in sorted(art.items()):
        w, h = size_of(name)
        with open(os.path.join(OUT, name + '.png'), 'wb') as f:
            f.write(png(w, h, render(colour, shape, inset, w, h)))
    print('%d images in %s' % (len(art), os.path.normpath(OUT)))


if __name__ == '__main__':
    main()
